/*
 * Media kind codes; BaseMedia.mediaType starts as MUnKnown (-1) until set.
 */
@file:JvmName("MediaTypeKt")

package com.dordetro.uisdk.bean

/**
 * Description: 文件种类
 **/


const val MPhoto = 0
const val MVideo = 1
const val MUnKnown = -1
