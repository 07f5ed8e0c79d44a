package com.wellatra.loanHelper.database;

/**
 * Base of the app's simple stores. No caller reads or writes through it yet.
 */
public class BaseSimpleDB {
}
