/*
 * The outcomes of a course claim: succeeded, still in progress, failed.
 */
package com.android.duia.courses.model

enum class Result {
    SUCCESS,
    ONGOING,
    FAILED
}
