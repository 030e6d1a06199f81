/*
 * Source-only marker that limits annotated ints to Photo (1) or Video (2); it has no effect at
 * runtime.
 */
package com.dordetro.uisdk.bean

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 *  子菜单项分类
 */

@Target(
    AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.SOURCE)
@IntDef(Photo, Video)

annotation class ChildType
