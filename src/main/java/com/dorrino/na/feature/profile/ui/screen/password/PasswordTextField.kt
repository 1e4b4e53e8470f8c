/*
 * A single-line password field whose value the caller owns, with each edit sent back through
 * onValueChange. The input is masked and the keyboard is set for passwords.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.text.KeyboardOptions

/** A masked password field with its error text under it. */
@Composable
fun PasswordTextField(
    value: String,
    label: String,
    modifier: Modifier,
    isError: Boolean,
    errorMessage: String,
    onValueChange: (String) -> Unit,
) {
    // The error message is composed only while isError is true; otherwise supportingText is null.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        isError = isError,
        supportingText = if (isError) ({ Text(errorMessage) }) else null,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
    )
}
