#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity against the backend stand-in
# (stubs/backend/BackendServer.java) over sample data it makes in target/sample, and prints what each
# screen shows (screenshots in target/screens/). Maven's profile "run" compiles what is needed.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
rm -rf target/sample
java stubs/backend/BackendServer.java --make-sample target/sample
java stubs/backend/BackendServer.java target/sample 0 > target/backend.out 2> target/backend.err &
SERVER=$!
trap 'kill "$SERVER" 2>/dev/null || true' EXIT
PORT=
for _ in $(seq 150); do
  PORT=$(sed -n 's/^PORT //p' target/backend.out)
  [ -n "$PORT" ] && break
  kill -0 "$SERVER" 2>/dev/null || break
  sleep 0.1
done
[ -n "$PORT" ] || { echo "backend stand-in did not start:" >&2; cat target/backend.err >&2; exit 1; }
echo "backend stand-in: http://127.0.0.1:$PORT/ serving target/sample"
mvn -q -B -Prun test -Dbackend.url="http://127.0.0.1:$PORT/"
