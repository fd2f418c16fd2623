#!/usr/bin/env bash
# The start command: serves stubs/feeds on 127.0.0.1:8000 (the keys library's default feed URL)
# with Python's http.server, starts the app from its launcher activity under Robolectric
# (launcher/StartApp.java) until Home shows, printing each screen, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 -m http.server 8000 --bind 127.0.0.1 --directory stubs/feeds >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test-compile
MAVEN_OPTS="${MAVEN_OPTS:-} -Djava.library.path=target/native" mvn -B -q exec:java
