// Stand-in for the Xiaomi account sign-in (can't be reached here): the answer of a sign-in, which never comes; toString keeps the sign-in's text form.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private String accessToken;
    private String expiresIn;
    private String scopes;
    private String state;
    private String tokenType;
    private String macKey;
    private String macAlgorithm;

    @Override
    public String toString() {
        return "XiaomiOAuthResults{accessToken=" + accessToken + ", expiresIn=" + expiresIn + ", scopes=" + scopes
                + ", state=" + state + ", tokenType=" + tokenType + ", macKey=" + macKey + ", macAlgorithm=" + macAlgorithm + "}";
    }
}
