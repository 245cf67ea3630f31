/*
 * Shared loader of support information from a bundled classpath resource or a remote XML document.
 * getInfo returns the remote copy after a successful fetchRemote and the local one otherwise.
 * fetchRemote records success in remoteLoaded, or a formatted error message on failure.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jdom.Element;
import org.jdom.JDOMException;

public class SupportInfoLoader {
    private static final LogFactory LOG = LogFactory.getLogger("#elephant.insight.build.BuildManager");
    private SupportInfo remoteInfo;
    private SupportInfo localInfo;
    private String errorMessage;
    private boolean remoteLoaded;
    private static final SupportInfoLoader INSTANCE = new SupportInfoLoader();

    public static SupportInfoLoader getInstance() {
        return INSTANCE;
    }

    public SupportInfo getLocalInfo() {
        // Parsed once on first use; after a failure the empty SupportInfo is kept, so the resource
        // is not parsed again.
        if (localInfo == null) {
            try {
                localInfo = parse(SupportInfoLoader.class.getClassLoader().getResourceAsStream("supportinfo.xml"));
            } catch (Exception e) {
                LOG.error(e);
                localInfo = new SupportInfo();
            }
        }
        return localInfo;
    }

    public SupportInfo getInfo() {
        if (remoteInfo == null) {
            return getLocalInfo();
        } else {
            return remoteInfo;
        }
    }

    public boolean isRemoteLoaded() {
        return remoteLoaded;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void fetchRemote() {
        try {
            // Both are cleared first, so a failed fetch leaves remoteInfo null and getInfo falls
            // back to the local copy.
            remoteInfo = null;
            errorMessage = null;
            InputStream stream = new URL("http://www.vendor.example/supportinfo.xml").openStream();
            SupportInfo info = new SupportInfo();
            info.load(
                    JDomConverter.parse(stream)
            );
            remoteInfo = info;
            remoteLoaded = true;
        } catch (Throwable e) {
            errorMessage = ClassNames.format(e.getClass().getName() + ": " + e.getMessage());
            remoteLoaded = false;
        }
    }

    private SupportInfo parse(InputStream stream) throws JDOMException, IOException {
        Element element = JDomConverter.parse(stream);
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.load(element);
        return supportInfo;
    }
}
