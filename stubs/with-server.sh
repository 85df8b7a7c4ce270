#!/usr/bin/env bash
# Runs the given command with the sync server stand-in (stubs/server) up on 127.0.0.1:${PORT:-5984},
# then stops the server. Its log goes to target/stub-server.log.
cd "$(dirname "$0")/.."
PORT=${PORT:-5984}
mkdir -p target
node stubs/server/server.js "$PORT" > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 100); do curl -sf "http://127.0.0.1:$PORT/" > /dev/null && break; sleep 0.2; done
"$@"
