/*
 * Holds a single read-only Boolean flag set at construction, nothing more.
 */
package my.fireworks.pohkong.eventbus

class MigratedUser(val migratedUser: Boolean)
