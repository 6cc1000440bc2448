package com.welvavex.util.android;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the files whose whole name matches a regular expression (the artifact file name
 * patterns). Until a regex is set it accepts nothing.
 */
public class FileNameRegexFilter implements FileFilter {

    private Pattern pattern;

    public FileNameRegexFilter() {
    }

    public FileNameRegexFilter(String regex) {
        setRegex(regex);
    }

    public void setRegex(String regex) {
        pattern = regex == null ? null : Pattern.compile(regex);
    }

    @Override
    public boolean accept(File file) {
        return pattern != null && pattern.matcher(file.getName()).matches();
    }
}
