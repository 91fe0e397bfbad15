package com.syvinia.tpn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs stubs/StubServer.java in its own JVM on 127.0.0.1:443 for one test, with the key store and
 * password that the test JVM trusts, and waits on the main looper for the app's replies.
 */
public class StubServer extends ExternalResource {

    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java", "443",
                System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"),
                "stubs/data.txt").redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line, said = "";
        while ((line = output.readLine()) != null && !line.equals("stub server ready")) said += line + "\n";
        if (line == null) throw new IllegalStateException("stub server did not start:\n" + said);
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stores the user's data as a sign-in leaves it. */
    public static void signIn(String userId, String countryId, String email, String points) {
        LoginActivity login = new LoginActivity();
        Context context = RuntimeEnvironment.getApplication();
        login.setUserData("USER_ID", userId, context);
        login.setUserData("COUNTRY_ID", countryId, context);
        login.setUserData("EMAIL_ID", email, context);
        login.setUserData("REWARD_POINT", points, context);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }
}
