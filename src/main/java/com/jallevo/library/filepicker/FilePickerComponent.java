/*
 * Dagger subcomponent that fills the injected fields of a MultiImagePickerFragment.
 */
package com.jallevo.library.filepicker;

import dagger.Subcomponent;

@Subcomponent
public interface FilePickerComponent {

    void inject(MultiImagePickerFragment fragment);


}
