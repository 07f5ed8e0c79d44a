package com.wellatra.loanHelper.entities;

import java.io.Serializable;

/**
 * Base of the app's plain data objects.
 */
public class BaseObject implements Serializable {
}
