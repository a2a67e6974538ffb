/*
 * Lists the two chat tab kinds, direct and group.
 */
package com.example.orehi.ui_components

private enum class ChatTab { DIRECT, GROUP }
