/*
 * Builds the parameters for sharing a download link code with recipients, flattening the address
 * collection into one comma-separated string and the recipient kind into a number.
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

import java.util.Collection;
import java.util.Iterator;

public class ShareDownloadLinkRequest {

    @ParameterValue("code") private String linkCode;
    @ParameterValue("message") private String message;
    @ParameterValue("mails") private String email;
    @ParameterValue("source") private int recipientTypeCode;

    public ShareDownloadLinkRequest(String code, Collection<String> emails, String message, RecipientType sourceType){
        linkCode = code;
        this.message = message;

        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = emails.iterator();
        // Commas go only between items: ["a","b","c"] gives "a,b,c", one item gives no comma, an
        // empty collection gives "", and a null collection throws NullPointerException at
        // iterator().
        while(iterator.hasNext()){
            builder.append(iterator.next());
            if(iterator.hasNext()){
                builder.append(',');
            }
        }
        this.email = builder.toString();
        this.recipientTypeCode = sourceType.toCode();
    }


    /**
     * Each constant carries the number sent as "source": EMAIL 1, FACEBOOK 2, GOOGLE 3.
     */
    public static enum RecipientType{
        EMAIL(1), FACEBOOK(2), GOOGLE(3);
        private int code;

        RecipientType(int code){
            this.code = code;
        }

        public int toCode(){
            return code;
        }
    }
}
