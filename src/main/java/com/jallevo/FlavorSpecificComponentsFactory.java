/*
 * Subclasses FlavorComponentsFactory without adding or overriding any member, so it behaves
 * exactly as its parent.
 */
package com.jallevo;

import com.jallevo.flavors.FlavorComponentsFactory;

public class FlavorSpecificComponentsFactory extends FlavorComponentsFactory {
}
