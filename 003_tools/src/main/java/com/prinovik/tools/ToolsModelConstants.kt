/*
 * Constants: an update-log path rebuilt from Brand.tmpPrefix on every read, plus an activity name.
 */
package com.prinovik.tools

internal val UPDATE_LOG get() = "/data/local/tmp/${Brand.tmpPrefix}-update.log"

private const val RESCUE_ACTIVITY = "com.sydaria.codeshell.RescueActivity"
