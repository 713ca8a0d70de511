package com.jallevo.library.networking.task.registration;

import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;

/**
 * <p>
 * <code>PCRegisterBinaryParser</code> is the class which parses the response of register query.<br>
 * This class extends <code>PCUserInfoBinaryParser</code> using the same parsing data of <code>PCUserInfoBinaryParser</code> .
 * </p>
 *
  */
public class PCRegisterBinaryParser extends PCUserInfoBinaryParser {

    /**
     * The register reply has the same layout as user info, so all parsing comes from the parent.
     */
    public PCRegisterBinaryParser(Object json) {
        super(json);
    }

}
