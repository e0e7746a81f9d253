/*
 * A named list type of RecentQuoteItem entries that adds no members.
 */
package com.privevel.quotescreator.quotes.model

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class RecentQuotes : ArrayList<RecentQuoteItem>()
