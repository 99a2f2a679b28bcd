#!/usr/bin/env bash
# The start command: builds the app, then boots it under Robolectric (the Android host) with the stub
# server, and reads console commands from standard input (see README, "Start").
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt </dev/null >&2
exec java --add-opens=java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/cp.txt)" stub.console.Console
