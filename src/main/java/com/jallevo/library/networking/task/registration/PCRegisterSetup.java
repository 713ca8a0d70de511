package com.jallevo.library.networking.task.registration;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * <code>PCRegisterSetup</code> is the setup class for doing the query for <code>Registration</code>
 * </p>
 *
 */
public class PCRegisterSetup {

    /**
     * Shared with addParam, which fills it before the query. Later puts with the same key
     * overwrite those values. As a Hashtable it throws NullPointerException on null values, so
     * username, password, language and deviceInfo must be non-null.
     */
    protected Hashtable<String, Object> params = new Hashtable<String, Object>();

    /**
     * Does the actual task of doing the query and getting the response back. In case of any error, {@code null}
     * is returned which indicates it has failed. The caller object needs to worry about the UI interaction.
     *
     * @param username          The email of the user
     * @param password          The entered password for the given email
     * @param language          The language currently the device is in
     * @param deviceInfo        Current details about the device. THe name is placed here.
     * @param AFCampaignName    Campaign name for AppsFlyer installation conversion data tracking
     * @param AFMediaSource     Media source name for AppsFlyer installation conversion data tracking
     * @return {@code Map} object containing the response
     */
    public Object doRegisterQuery(String username, String password, String language,
                                           String deviceInfo, String AFCampaignName, String AFMediaSource) throws IllegalArgumentException {

        Map<String, Object> map = null;

        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            params.put("mail", username);
            params.put("password", password);
            params.put("language", language);
            params.put("termsaccepted", "yes");
            params.put("os", 1);
            params.put("device", deviceInfo);
            // The campaign fields are optional and are added only when present, since the table
            // rejects nulls.
            if (AFCampaignName != null) {
                params.put("af_campaign", AFCampaignName);
            }
            if (AFMediaSource != null) {
                params.put("af_mediasource", AFMediaSource);
            }
            params.put("timeformat", "timestamp");

            // ref is put after the other fields, so it replaces any "ref" given through addParam.
            ensureRefNumber(params);

            SLog.d("language", language);

            // On a network or argument error, map stays null and null is returned.
            map = conn.sendCommand("register", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCRegisterSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCRegisterSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Register Setup", e.getMessage());
        }

        return map;
    }


    /**
     * Adds the ref number field to the API call based on the value provided in the pcloud_admin_ref resource.
     *
     * @param params - Params to add the ref to.
     */
    private void ensureRefNumber(Hashtable<String, Object> params) {
        int refNumber = BaseApplication.getInstance().getResources().getInteger(R.integer.pcloud_admin_ref);
        // The value -1 in the resource means no ref is sent.
        if(refNumber != -1) {
            params.put("ref", refNumber);
        }
    }

    /**
     * <p>
     * Parse the <code>register</code></p> response and checks whether the query was successful.
     * If not, the error is handled by the parser.
     * <p>
     *
     * @param response The {@code object} type object which contains the response
     * @return {@code true} if registration is successful otherwise {@code false}
     */
    public boolean parseResponse(Object response) {
        PCRegisterBinaryParser registerData = new PCRegisterBinaryParser(response);
        boolean success = true;

        // The parser handles the error before false is returned.
        if (!registerData.isQuerySuccesfull()) {
            registerData.handleError();
            success = false;
        }
        return success;
    }


}
