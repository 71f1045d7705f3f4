/*
 * Six Link states as a plain enum, carrying no data or behaviour.
 */
package com.prinovik.tools

enum class Link { Idle, Connecting, WaitingAuth, Connected, Off, Failed }
