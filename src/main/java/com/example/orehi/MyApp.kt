/*
 * Application class annotated so Hilt builds the app-wide dependency container.
 */
package com.example.orehi

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApp : Hilt_MyApp()
