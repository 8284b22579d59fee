package layouts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import sync.SyncStrings

/**
 * Button contents used by the sync layouts.
 */
object SyncLayoutsComposables {
    /**
     * Content of the button that shows the QR code.
     */
    val `firstButtonContent`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = SyncStrings.firstButton),
            color = MaterialTheme.colors.background,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }

    /**
     * Content of the button that deletes the account.
     */
    val `secondButtonContent`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = SyncStrings.secondButton),
            color = MaterialTheme.colors.background,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }

    /**
     * Content of the create account button.
     */
    val `createAccountContent`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Create Account",
            color = MaterialTheme.colors.background,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }

    /**
     * Content of the import account button.
     */
    val `importAccountContent`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Import Account",
            color = MaterialTheme.colors.background,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}
