package com.velriren.myabs.complain.util;

/**
 * Made for each row of the call lists; it holds nothing yet.
 */
public class CategoryType {
}
