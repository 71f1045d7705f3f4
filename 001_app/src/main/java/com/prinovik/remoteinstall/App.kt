package com.prinovik.remoteinstall

import android.app.Application

/** The application; the install screen builds its engine (CarInstaller) from it. */
class App : Application()
