package com.dorviria.zg.model;

import java.io.Serializable;

/**
 * Serializable type with no fields or methods, so its instances carry no data.
 */
public class ProductCompare implements Serializable {
}
