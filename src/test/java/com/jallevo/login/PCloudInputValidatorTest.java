/*
 * Checks PCloudInputValidator through the InputValidator interface. An e-mail must have the full
 * form of an address: empty, null, a bare name, a missing domain and a trailing space all fail. A
 * password only has to be non-null and non-empty.
 */
package com.jallevo.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks the sign-in, sign-up and password forms run before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PCloudInputValidatorTest {

    private final InputValidator validator = new PCloudInputValidator();

    @Test
    public void email_mustHaveTheFormOfAnAddress() {
        assertTrue(validator.isValidEmail("anna@mail.example"));
        assertFalse(validator.isValidEmail(""));
        assertFalse(validator.isValidEmail(null));
        assertFalse(validator.isValidEmail("anna"));
        assertFalse(validator.isValidEmail("anna@"));
        // A trailing space is rejected, so input is checked as typed, without trimming.
        assertFalse(validator.isValidEmail("anna@mail.example "));
    }

    @Test
    public void password_mustNotBeEmpty() {
        assertTrue(validator.isValidPassword("secret"));
        assertFalse(validator.isValidPassword(""));
        // Null is rejected like the empty string, not thrown on.
        assertFalse(validator.isValidPassword(null));
    }
}
