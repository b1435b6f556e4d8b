/*
 * Supplies the account manager with an authenticator for the sync account's type through a bound
 * service. Every request method returns null, so the account never yields a token, a credential
 * check, a feature answer or a property screen.
 */
package com.lanlevio.cleaner.ac;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator of the account type that the keep-alive sync adapter (SycService) syncs
 * (res/xml/authenticator.xml). The account holds no credentials: nothing is signed in, so each
 * request answers with nothing.
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new Authenticator, and getIBinder returns the binder that carries
        // account-manager calls into its methods.
        return new Authenticator(this).getIBinder();
    }

    /**
     * Static, so it holds no hidden reference to the enclosing service instance.
     */
    private static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // A null result gives the system no screen to open, so the account cannot be added
            // from settings; CleanerApplication adds it with addAccountExplicitly instead.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            // No label is given for any token type.
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }
}
