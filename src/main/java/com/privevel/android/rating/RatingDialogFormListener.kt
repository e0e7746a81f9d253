/*
 * A single callback receiving the star value and the typed feedback text.
 */
package com.privevel.android.rating

/** Receives the feedback form of [RatingDialog] (ratings of 3 stars or fewer). */
interface RatingDialogFormListener {
    fun onFormSubmitted(rating: Float, message: String)
}
