/*
 * Supplies the data set rule that matches a navigation context.
 */
package com.jallevo.navigation;

import com.jallevo.library.dataset.DataSetRule;

public interface NavigationContext {

    DataSetRule buildDataSetRuleForContext();
}
