package versioning;

/**
 * One module in the server's answer to the supported-versions request: the module's name (a
 * SystemModule constant) and the API versions the server offers for it.
 */
public class ModuleVersionModel {

    public String Module;
    public String[] Versions;
}
