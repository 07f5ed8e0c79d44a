/*
 * Declares a subclass of BaseSimpleDB that adds no members of its own.
 */
package com.wellatra.loanHelper.database;

public class GlobalSimpleDB extends BaseSimpleDB {

}
