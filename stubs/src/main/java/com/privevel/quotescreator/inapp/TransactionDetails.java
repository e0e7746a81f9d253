/* Stand-in for the billing service's purchase record: the app only passes it on. */
package com.privevel.quotescreator.inapp;

public class TransactionDetails {
}
