/*
 * Shared integer codes from 1 to 12; ChildType accepts 1 and 2, and Group accepts 3 to 9.
 */
@file:JvmName("GroupKt")

package com.dordetro.uisdk.bean

const val Photo = 1

const val Video = 2

const val Gallery = 3

const val Wallet = 4

const val Document = 5

const val AppLock = 6

const val Contact = 7

const val Note = 8

const val Audio =9

const val DisguiseMode  =10

const val SecureBrowser = 11;

const val About = 12
