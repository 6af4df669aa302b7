#!/bin/bash
# Stand-in replacement of the app's web service for tests: stops the server started by stubs/server/start.sh.
cd "$(dirname "$0")/../.." || exit 1
[ -f target/stub-server.pid ] && kill "$(cat target/stub-server.pid)" 2>/dev/null
rm -f target/stub-server.pid
exit 0
