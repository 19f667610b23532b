package my.com.elnefen.reader.internal.kernelconfig;

import java.util.List;

/**
 * A generated kernel configuration: the terminal template (E0), the AID templates (E1), the optional templates
 * (E2) and the transaction template (E3).
 */
public class KernelConfig {
    BerTlvTemplate prefixTemplate;
    List<BerTlvTemplate> aidTemplates;
    List<BerTlvTemplate> optionalTemplates;
    BerTlvTemplate suffixTemplate;

    public void setPrefixTemplate(BerTlvTemplate prefixTemplate) {
        this.prefixTemplate = prefixTemplate;
    }

    public void setAidTemplates(List<BerTlvTemplate> aidTemplates) {
        this.aidTemplates = aidTemplates;
    }

    public void setOptionalTemplates(List<BerTlvTemplate> optionalTemplates) {
        this.optionalTemplates = optionalTemplates;
    }

    public void setSuffixTemplate(BerTlvTemplate suffixTemplate) {
        this.suffixTemplate = suffixTemplate;
    }
}
