/*
 * Annotation that limits an Int to the five UserAgreementViewModel type constants, checked by
 * lint.
 */
package com.ixnevex.usercenter.vm

import androidx.annotation.IntDef

/**
 * The article types of UserAgreementViewModel.getArticle.
 */
@IntDef(
    UserAgreementViewModel.TYPE_RELIEF,
    UserAgreementViewModel.TYPE_PRIVACY,
    UserAgreementViewModel.TYPE_ABOUT_US,
    UserAgreementViewModel.TYPE_INVITE_CODE,
    UserAgreementViewModel.TYPE_VIP
)
/**
 * With SOURCE retention, the annotation is kept only at compile time.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AboutType
