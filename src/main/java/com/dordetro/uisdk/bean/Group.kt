/*
 * Source-only marker that limits annotated ints to the values 3 through 9; DisguiseMode,
 * SecureBrowser and About fall outside it.
 */
package com.dordetro.uisdk.bean

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 *  菜单项分类使用
 */

@Target(
    AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.SOURCE)
@IntDef(Gallery, Wallet, Document, AppLock, Contact, Note, Audio)

annotation class Group
