package app.install

/** The picked file can't be installed; its message is shown on the task as it is. */
class InstallException(message: String) : Exception(message)
