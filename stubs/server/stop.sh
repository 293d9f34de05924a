#!/bin/bash
# Stops the stand-in content server started by start.sh, by the pid in server.pid.
cd "$(dirname "$0")" || exit 1

if [ ! -f server.pid ]; then
    echo "not running (no server.pid)"
    exit 0
fi

pid=$(cat server.pid)
kill "$pid" 2>/dev/null
for i in $(seq 1 20); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 0.25
done
rm -f server.pid
echo "stopped pid $pid"
