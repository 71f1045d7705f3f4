package app.install

/** No car connected and no search running, as after the user disconnects. */
object Disconnected : ConnectionState
