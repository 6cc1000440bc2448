package com.welvavex.unity.empowerbarcodescanner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R

/** Label contents for the outlined buttons of the scanner manager screen. */
internal object `ComposableSingletons$ScannerManagerScreenKt` {
  /**
   * Each label lives once in this object, so every recomposition gets the same lambda instance.
   * Being var, any label can be swapped at runtime for every reader. All labels share 8 dp padding
   * and one colour resource.
   */
  public var stopScanningLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_stop_scanning), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }

  public var retryScanLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_retry_scan), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }

  /**
   * Shows the same string as retryUseCameraLabel. Editing one leaves the other unchanged.
   */
  public var retryScanUseCameraLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_use_camera), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }

  /**
   * Shows the same text as retryCancelLabel.
   */
  public var retryScanCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_cancel_scan), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }

  public var retryLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_retry), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }

  public var retryUseCameraLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_use_camera), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }

  public var retryCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empower_cancel_scan), Modifier.padding(8.dp), colorResource(R.color.welvavex_blue_mid), MaterialTheme.typography.g().l())
  }
}
