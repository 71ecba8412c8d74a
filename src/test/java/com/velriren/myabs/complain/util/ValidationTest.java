package com.velriren.myabs.complain.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The length rules that sign-in and a new request rest on, at their edges. */
public class ValidationTest {

    @Test
    public void signInNeedsThreeCharactersEach() {
        assertTrue(Validation.validateUserName("abc"));
        assertFalse(Validation.validateUserName("ab"));
        assertTrue(Validation.checkPassword("abc"));
        assertFalse(Validation.checkPassword("ab"));
    }

    @Test
    public void newRequestFieldsHaveTheirMinimumLengths() {
        assertTrue(Validation.validatejobType("ab"));
        assertFalse(Validation.validatejobType("a"));
        assertTrue(Validation.checkRemark("abcde"));
        assertFalse(Validation.checkRemark("abcd"));
        assertTrue(Validation.validateDefPhone("1234"));
        assertFalse(Validation.validateDefPhone("123"));
        assertTrue(Validation.validateLOcation("abc"));
        assertFalse(Validation.validateLOcation("ab"));
    }
}
