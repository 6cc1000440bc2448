#!/bin/bash
# Starts the program under Robolectric: App, then the sign-in screen; writes what the screen shows
# (target/screenshots/start.png and start.txt). Until App and LoginActivity compile, it says so and stops.
cd "$(dirname "$0")/.."
missing=$(grep -xE 'com/welvavex/unity/App\.java|com/welvavex/unity/ui/login/LoginActivity\.kt' exclude.txt)
if [ -n "$missing" ]; then
  echo "The program cannot start yet: these files are still out of the build (exclude.txt):"
  echo "$missing"
  exit 0
fi
exec mvn -B verify -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
