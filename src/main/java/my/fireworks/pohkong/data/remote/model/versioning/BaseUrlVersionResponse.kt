package my.fireworks.pohkong.data.remote.model.versioning

/**
 * The base configuration answer; no caller reads a field of it.
 */
class BaseUrlVersionResponse
