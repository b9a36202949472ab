package com.zennenix.lcm.stubs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the CRBT (ring-back tone) platform that the ADD_TO_CRBT_BLACKLIST and
 * RESUME_FROM_CRBT_BLACKLIST HTTP actions post their form to. It keeps the blacklist: /add adds
 * the msisdn field (code 0, or 3 when it was there already), /resume takes it out (code 0, or 3
 * when it was not there); a request without msisdn gets a 400.
 */
public class CrbtBlacklistStub extends LoopbackHttpStub {

    private final Set<String> blacklist = ConcurrentHashMap.newKeySet();

    public CrbtBlacklistStub() throws IOException {
        super("text/plain");
    }

    public Set<String> getBlacklist() {
        return blacklist;
    }

    @Override
    protected String[] answer(String path, String body) {
        String msisdn;
        try {
            msisdn = formFields(body).get("msisdn");
        } catch (UnsupportedEncodingException e) {
            msisdn = null;
        }
        if (msisdn == null || !(path.endsWith("/add") || path.endsWith("/resume"))) {
            return new String[] { "400", "BAD_REQUEST" };
        }
        boolean changed = path.endsWith("/add") ? blacklist.add(msisdn) : blacklist.remove(msisdn);
        return new String[] { "200", changed ? "0" : "3" };
    }
}
