package my.fireworks.pohkong.data.remote.model.dashboard

/**
 * An event on the home screen; no caller reads a field of it.
 */
class EventsItem
