package com.jallevo.crypto;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric turns the native methods of the classes it instruments into no-ops, and the tests instrument
 * com.jallevo (robolectric.properties). This runner leaves the classes that declare the native stand-in's
 * methods (stubs/native) as they are, so their calls reach the library.
 */
public class NativeLibraryTestRunner extends RobolectricTestRunner {

    private static final String[] NATIVE_CLASSES = {
            "com.jallevo.library.crypto.Crypto", "com.jallevo.library.crypto.CryptoMimeType",
            "com.jallevo.library.crypto.CryptoUpload", "com.jallevo.library.crypto.CryptoUploadStream",
            "com.jallevo.library.crypto.CryptoNameEncoder", "com.jallevo.library.crypto.NativeCryptoDownload",
            "com.jallevo.library.crypto.io.PMobileInputStream", "com.jallevo.library.crypto.io.PMobileOutputStream",
            "com.jallevo.library.utils.checksum.NativeChecksumCalculator"};

    public NativeLibraryTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String name : NATIVE_CLASSES) {
            builder.doNotInstrumentClass(name);
        }
        return builder.build();
    }
}
