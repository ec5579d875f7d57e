package com.brarenix.desihousee;

public class Config {
    // The backend's base URL; the stand-in in stubs/ listens there on this machine
    public static String hostname = "http://localhost:8080/";
    // The title shown in dialogs and toolbars
    public static String project_name = "Housie";
}
