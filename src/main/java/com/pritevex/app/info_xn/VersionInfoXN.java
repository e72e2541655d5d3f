package com.pritevex.app.info_xn;

/** The current version (decoded data of getVersionList). */
public class VersionInfoXN {
    public String versionId;
}
