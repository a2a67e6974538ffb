/*
 * Lists the two chat tab kinds, direct and group.
 */
package com.example.orehi.ui_components

internal enum class ChatTab { DIRECT, GROUP }
