#!/usr/bin/env bash
# Builds the app and runs every test: the demo build's, then the server build's against the
# backend stand-in of stubs/, which this script starts and stops.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp test "$@"
# The stand-in prices shop lines from the server profile's store (the shop test's Medusa fake).
PORT=8787 MEDUSA_BASE_URL=http://127.0.0.1:8788 MEDUSA_PUBLISHABLE_KEY=pk_test_fake node stubs/server.js > target/stub-server.log 2>&1 &
stub=$!
trap 'kill $stub 2>/dev/null || true' EXIT
for _ in $(seq 50); do curl -s -o /dev/null http://127.0.0.1:8787/ && break; sleep 0.2; done
mvn -B -ntp -Pserver test "$@"
