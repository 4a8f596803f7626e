/*
 * Empty class whose only content is the data binding BindingBuildInfo annotation.
 */
package com.evberio.app;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
